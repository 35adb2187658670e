/*
 * Adapts a bound receiver into a two-argument function, with the kind byte choosing the behaviour.
 * Kind 0 renders composable content with the given composer. Any other value launches a coroutine
 * on the receiver's owner scope.
 */
package unnamed;

public final class SuspendInvokeAdapter extends ReceiverFunctionReference implements kotlin.jvm.functions.Function2 {

        public final byte kind;

        public SuspendInvokeAdapter(int arity,
                                    Object receiver,
                                    Class owner,
                                    String name,
                                    String signature,
                                    int flags,
                                    byte kind) {
                super(arity, receiver, owner, name, signature, flags);
                this.kind = kind;
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
                switch (this.kind) {
                        case 0 -> {
                                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                                // The second argument arrives boxed and is unboxed to the int
                                // passed as content's second parameter.
                                int changed = ((Number) p2).intValue();
                                ((ComposableHost) this.receiver).content(composer, changed);
                                return kotlin.Unit.INSTANCE;
                        }
                        default -> {
                                // The first argument's long field a is handed to the launched
                                // block.
                                long rotary = ((androidx.compose.ui.unit.k) p1).a;
                                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
                                ScrollHost viewModel = (ScrollHost) this.receiver;
                                // launch returns at once, so Unit comes back while the block may
                                // still be running. Mask 3 leaves launch's context and start
                                // arguments at their defaults.
                                kotlinx.coroutines.BuildersKt.launch$default(viewModel.owner.coroutineScope(), null, null, new VelocityLaunchBlock(viewModel, rotary, null), 3, null);
                                return kotlin.Unit.INSTANCE;
                        }
                }
        }
}
