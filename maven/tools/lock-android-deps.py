#!/usr/bin/env python3
"""Resolve an androidx/AAR dependency graph the way Gradle would (highest version wins,
hard ranges [x] read as x) and print Maven <dependency> entries with the right <type>
(aar or jar, from each POM's <packaging>) and a *:* exclusion, so Maven does no
transitive resolution of its own for that world.

usage: lock-android-deps.py wishlist.txt > deps-fragment.xml
wishlist lines: group:artifact:version[:scope]   (scope compile|test, default compile)
Only groups starting with 'androidx.' or listed in WALK_EXTRA are walked; other
dependencies (kotlin, kotlinx, javax.inject, guava...) are printed as plain deps
(highest version seen) and left to Maven's normal transitive resolution.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
WALK_EXTRA = ('com.google.dagger:hilt-android', 'com.google.dagger:hilt-core', 'com.jakewharton.timber:timber')
# left out of the output: the pom declares kotlin-stdlib itself; dagger-lint-aar holds only lint checks
SKIP = ('org.jetbrains.kotlin:kotlin-stdlib', 'org.jetbrains.kotlin:kotlin-stdlib-common', 'com.google.dagger:dagger-lint-aar')
NS = '{http://maven.apache.org/POM/4.0.0}'

def walkable(g, a):
    return g.startswith('androidx.') or f'{g}:{a}' in WALK_EXTRA

def vkey(v):
    parts = re.split(r'[.\-]', v)
    key = []
    for p in parts:
        if p.isdigit(): key.append((1, int(p), ''))
        else: key.append((0, 0, p))   # qualifiers (alpha, rc) sort below numbers
    return key

def clean_version(v):
    v = v.strip()
    m = re.match(r'^\[([^,\]]+)(?:,\s*\1)?\]$', v)
    if m: return m.group(1)
    m = re.match(r'^\[([^,\]]+),', v)      # open range: take the lower bound
    if m: return m.group(1)
    return v

def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch_poms(gavs):
    """Download many POMs with one Maven run (type=pom deps, no transitives)."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    missing = set()
    while gavs:
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                       for g, a, v in gavs)
        d = tempfile.mkdtemp()
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            f'<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'),
                            'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'],
                           capture_output=True, text=True)
        out = r.stdout + r.stderr
        bad = set()
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)) and f'{g}:{a}:pom:{v}' in out:
                bad.add((g, a, v))
        if r.returncode == 0 or not bad:
            for x in gavs:
                if not os.path.exists(pom_path(*x)): missing.add(x)
            break
        missing |= bad
        gavs = [x for x in gavs if x not in bad]
    return missing

def parse_pom(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    def t(el, name):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else None
    props = {'project.version': v, 'project.groupId': g, 'pom.version': v}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for p in pe: props[p.tag.replace(NS, '')] = (p.text or '').strip()
    def interp(s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = t(root, 'packaging') or 'jar'
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        scope = t(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or t(d, 'optional') == 'true':
            continue
        deps.append((interp(t(d, 'groupId')), interp(t(d, 'artifactId')),
                     clean_version(interp(t(d, 'version')) or ''), t(d, 'type') or 'jar'))
    cons = []
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None and dm.find(NS + 'dependencies') is not None:
        for d in dm.find(NS + 'dependencies'):
            if t(d, 'scope') == 'import': continue
            cons.append((interp(t(d, 'groupId')), interp(t(d, 'artifactId')), clean_version(interp(t(d, 'version')) or '')))
    return packaging, deps, cons

def main():
    wish = []
    for line in open(sys.argv[1]):
        line = line.split('#')[0].strip()
        if not line: continue
        p = line.split(':')
        wish.append((p[0], p[1], p[2], p[3] if len(p) > 3 else 'compile'))
    best = {}          # g:a -> version
    scope = {}         # g:a -> 'compile' | 'test'
    for g, a, v, s in wish:
        best[(g, a)] = v
    while True:
        # walk from the wish list with current best versions
        seen, edges, info, cons_all = set(), {}, {}, {}
        frontier = [(g, a) for g, a, v, s in wish]
        changed = False
        while frontier:
            need = [(g, a, best[(g, a)]) for g, a in frontier if walkable(g, a)]
            missing = fetch_poms(need)
            if missing:
                sys.exit(f'POMs not found: {sorted(missing)}')
            nxt = []
            for g, a in frontier:
                if (g, a) in seen: continue
                if walkable(g, a) and not os.path.exists(pom_path(g, a, best[(g, a)])):
                    nxt.append((g, a)); continue   # version raised during this level: fetch next round
                seen.add((g, a))
                if not walkable(g, a): continue
                packaging, deps, cons = parse_pom(g, a, best[(g, a)])
                info[(g, a)] = packaging
                edges[(g, a)] = [(dg, da) for dg, da, dv, dt in deps]
                for dg, da, dv, dt in deps:
                    if dv and ((dg, da) not in best or vkey(dv) > vkey(best[(dg, da)])):
                        best[(dg, da)] = dv; changed = True
                    nxt.append((dg, da))
                for cg, ca, cv in cons:
                    cons_all.setdefault((cg, ca), []).append(cv)
            frontier = nxt
        # constraints (Gradle alignment): raise modules that are in the graph
        for k, vs in cons_all.items():
            if k in seen:
                top = max(vs, key=vkey)
                if vkey(top) > vkey(best[k]):
                    best[k] = top; changed = True
        if not changed:
            break
    # scopes: compile if reachable from a compile wish, else test
    comp = set()
    stack = [(g, a) for g, a, v, s in wish if s == 'compile']
    while stack:
        k = stack.pop()
        if k in comp: continue
        comp.add(k); stack += edges.get(k, [])
    kmp_roots = {k for k in seen if walkable(*k) and any(d[0] == k[0] and d[1] in (k[1] + '-android', k[1] + '-jvm') for d in edges.get(k, []))}
    print(f'<!-- generated by tools/lock-android-deps.py from {os.path.basename(sys.argv[1])}; {len(seen)} modules -->')
    for k in sorted(seen):
        g, a = k
        if k in kmp_roots or f'{g}:{a}' in SKIP: continue
        sc = '' if k in comp else '<scope>test</scope>'
        if walkable(g, a):
            typ = 'aar' if info.get(k) == 'aar' else 'jar'
            ty = '<type>aar</type>' if typ == 'aar' else ''
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{best[k]}</version>{ty}{sc}'
                  '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        else:
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{best[k]}</version>{sc}</dependency>')

main()
