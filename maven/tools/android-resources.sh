#!/usr/bin/env bash
# usage: android-resources.sh APP_BASEDIR APP_TARGETDIR FRAMEWORK_RES_APK LIBS_TARGETDIR...
# aapt over the app's res + every library res dir: TARGET/resources.ap_ (what Robolectric loads) and
# R.java for the app package and for every AAR package (--extra-packages; AARs ship no R classes),
# in TARGET/generated-sources/r. Then Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE=$1; T=$2; FW=$3; shift 3
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
RES_ARGS=()
[ -d "$BASE/src/main/res" ] && RES_ARGS+=(-S "$BASE/src/main/res")
PKGS=""
for L in "$@"; do
  while read -r r; do [ -n "$r" ] && RES_ARGS+=(-S "$r"); done < "$L/aar-res-dirs.txt"
  PKGS="$PKGS $(cat "$L/aar-packages.txt")"
done
EXTRA=$(printf '%s\n' $PKGS | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=$APP_PKG"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-resources: R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages, $((${#RES_ARGS[@]} / 2)) res dirs"
