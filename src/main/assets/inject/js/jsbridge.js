// The page end of the app's JS bridge (BridgeTiny runs it after each page load; it may also be
// injected into HTML). Page -> app: prompt("jsbridge:" + message), values as JSON text.
// App -> page: WebViewJavascriptBridge._fromNative(message), values as the app's strings.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var seq = 0;

    function send(message) {
        prompt('jsbridge:' + JSON.stringify(message));
    }

    function json(value) {
        return value === undefined ? null : JSON.stringify(value);
    }

    window.WebViewJavascriptBridge = {
        callHandler: function (name, data, callback) {
            if (typeof data === 'function') {
                callback = data;
                data = undefined;
            }
            var message = {handlerName: name, data: json(data)};
            if (callback) {
                message.callbackId = 'js_' + (++seq) + '_' + new Date().getTime();
                callbacks[message.callbackId] = callback;
            }
            send(message);
        },
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        _fromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var reply = function (response) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: json(response)});
                }
            };
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, reply);
            } else {
                reply(null);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady', false, false);
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
