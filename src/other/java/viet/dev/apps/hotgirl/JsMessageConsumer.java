/*
 * Consumer that, when given a JsBridge, sends the stored payload map over it under the fixed name
 * sendMessageToNativeJs; errors passed to onError are dropped.
 */
package viet.dev.apps.hotgirl;

import java.util.Map;

public final class JsMessageConsumer implements Consumer {
    public final String messageName;
    public final Map payload;

    public JsMessageConsumer(MessageBus messageBus, String messageName, Map payload) {
        // The message name is fixed; the passed-in name is not used.
        this.messageName = "sendMessageToNativeJs";
        this.payload = payload;
    }

    @Override
    public void accept(Object output) {
        // The delivered output must be a JsBridge, otherwise this cast throws ClassCastException.
        JsBridge jsBridge = (JsBridge) output;
        jsBridge.send(messageName, payload);
    }

    @Override
    public void onError(Throwable throwable) {}
}
