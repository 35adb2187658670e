/*
 * Zero-argument function that gathers a class's function and property names into a set. It takes
 * names from each supertype's member scope and from the class proto's own function and property
 * entries. Proto names are resolved through the descriptor context's name resolver.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class ScopeNamesCollector(private val scopeHolder: ScopeHolder) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val holder = scopeHolder
        val declarationNames = HashSet<Any?>()
        val descriptor = holder.classDescriptor
        val typeConstructor = descriptor.typeConstructor
        val context = descriptor.context
        val classProto = descriptor.classProto
        // Only function and property descriptors are kept, and other declarations from the scope
        // are skipped.
        typeConstructor.supertypes().iterator().forEach { supertype ->
            (ScopeDescriptors.contributedDescriptors(supertype.memberScope(), null, 3) as Collection<Declaration>)
                .iterator().forEach { declaration ->
                    when (declaration) {
                        is FunctionDescriptor, is PropertyDescriptor -> {
                            declarationNames.add(declaration.getName())
                        }
                    }
                }
        }
        // Proto entries hold name indexes rather than names, so each index is resolved first.
        classProto.functionList().iterator().forEach { function ->
            declarationNames.add(NameResolvers.getName(context.nameResolver, function.functionNameIndex()))
        }
        classProto.propertyList().iterator().forEach { property ->
            declarationNames.add(NameResolvers.getName(context.nameResolver, property.propertyNameIndex()))
        }
        // A set plus itself has the same elements, so the result contains each name once.
        return declarationNames + declarationNames
    }
}
