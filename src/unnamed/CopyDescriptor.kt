/*
 * Describes an operator function named INVOKE whose suspend flag is given at construction and
 * carried into every copy. Its substituteCopy renames value parameters after names that
 * ComposeUtils.parameterNameOf reads from their types. It first runs the base substitution, then,
 * only if some name differs, runs the base substitution again on the result with a builder holding
 * the renamed parameters.
 */
package unnamed

class CopyDescriptor(
    newOwner: NamedDescriptor,
    original: CopyDescriptor?,
    annotations: AnnotationSet,
    isSuspend: Boolean
) :
    BaseFunctionDescriptor(newOwner, original, FunctionNames.INVOKE, MemberKinds.DECLARATION, annotations, SourceRef.NONE) {

    init {
        isOperator = true
        this.isSuspend = isSuspend
        hasStableParameterNames = false
    }

    override fun isInline(): Boolean = false
    override fun isTailrec(): Boolean = false
    override fun isExternal(): Boolean = false

    override fun createCopy(
        visitor: CopyKind,
        annotations: AnnotationSet,
        newOwner: NamedDescriptor,
        original: BaseDescriptor?,
        newName: DescriptorName?,
        flags: SourceRef?
    ): CallableFunction {
        return CopyDescriptor(newOwner, original as CopyDescriptor?, annotations, isSuspend)
    }

    override fun substituteCopy(builder: CopyBuilder?): CallableFunction? {
        // A null result from the base substitution is passed straight back.
        val nu = super.substituteCopy(builder) as CopyDescriptor? ?: return null

        when {
            nu.valueParameters().isEmpty() -> {
                return nu
            }
            // When no parameter type carries a name, the base result already stands.
            nu.valueParameters().all { ComposeUtils.parameterNameOf((it as TypedParameter).type()) == null } -> {
                return nu
            }
            else -> {
                // Rename the value parameters after the names carried by their types
                val newNames = nu.valueParameters().map { ComposeUtils.parameterNameOf((it as TypedParameter).type()) }

                val d = nu.valueParameters().size - newNames.size

                // Any type lacking a name yields null, which never equals an existing name, so
                // that case also forces an update.
                val needUpdate =
                    if (d == 0) !newNames.zip(nu.valueParameters()).all { (l, r) -> l == (r as ValueParameter).name } else true

                if (!needUpdate) {
                    return nu
                }

                val newTypes: List<ValueParameter> = nu.valueParameters().map { ni ->
                    val type = ni as ValueParameter
                    val index = (type as IndexedParameter).index
                    // A missing name from the type falls back to the parameter's current name.
                    val name = if (index - d >= 0) (newNames[index - d] ?: type.name) else type.name
                    type.copyFor(nu, name, index)
                }

                val newValueParameters = nu.newCopyBuilder(Substitutions.EMPTY).apply {
                    parameters = newTypes
                    // Flags names as synthesized when at least one type gave no name.
                    hasSynthesizedParameterNames = newNames.any { it == null }
                    original = nu.originalDescriptor()
                }

                // Calls the base version on nu so the renaming in this override is not entered
                // again.
                return nu.superSubstituteCopy(newValueParameters)

            }
        }
    }

    private fun superSubstituteCopy(builder: CopyBuilder?): CallableFunction? = super.substituteCopy(builder)
}
