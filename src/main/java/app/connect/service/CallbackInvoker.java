/*
 * Wraps a Kotlin Function0 as a Runnable so it can be posted to a Handler; run invokes the block
 * and throws if the block returns null.
 */
package app.connect.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs a function block as a Runnable.
 */
public final class CallbackInvoker implements Runnable {
    public final Function0 block;

    public CallbackInvoker(Function0 block) {
        this.block = block;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(block.invoke(), "invoke(...)");
    }

}
