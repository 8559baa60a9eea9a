/*
 * Dispatches a message from a Flutter BasicMessageChannel to one operation chosen by the
 * methodIndex fixed at construction. The selected branch unpacks element 0 of the message list,
 * throws if it is null, and, in most branches, passes it to a PlayerApi method. It then replies
 * with a map holding either the call's outcome under "result" or, when an Error or
 * RuntimeException is caught, the value from Messages2.wrapError under "error".
 */
package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import player.messages.Messages2.DataSourceMessage;
import player.messages.Messages2.FlagMessage;
import player.messages.Messages2.OptionalParamMessage;
import player.messages.Messages2.PlayerApi;
import player.messages.Messages2.PlayerIdMessage;
import player.messages.Messages2.PropertyMessage;
import player.messages.Messages2.PlayerCreateMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class MediaMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PlayerApi api;

    /**
     * Values 0 to 5 have explicit branches; any other, such as 6, goes to the default branch and
     * calls setOutputMute.
     */
    public final int methodIndex;


    public MediaMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                // Per-message map that ends with either a "result" or an "error" key, never both.
                HashMap response = new HashMap<>();
                try {
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // The position the api returns is placed in the reply as is; a null return
                    // still yields a "result" key.
                    response.put("result", api.getCurrentPosition(playerIdMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 1: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // Unlike the other branches, element 0 must be an OptionalParamMessage;
                    // anything else fails the cast and is replied as an error.
                    OptionalParamMessage optionalParamMessage = (OptionalParamMessage) ((ArrayList) message).get(0);
                    if(optionalParamMessage == null) {
                        throw new NullPointerException("optionalParamArg unexpectedly null.");
                    }
                    response.put("result", api.getTrackInfo(optionalParamMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 2: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", api.pause(playerIdMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 3: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // Element 0 must be a PlayerCreateMessage; seekToMode receives it only after
                    // the null check passes, and its return value becomes the result.
                    PlayerCreateMessage trackMessage = (PlayerCreateMessage) ((ArrayList) message).get(0);
                    if(trackMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", api.seekToMode(trackMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 4: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    PropertyMessage propertyMessage = (PropertyMessage) ((ArrayList) message).get(0);
                    if(propertyMessage == null) {
                        throw new NullPointerException("propertyKeyArg unexpectedly null.");
                    }
                    Objects.requireNonNull(api);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 5: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    DataSourceMessage dataSourceMessage = (DataSourceMessage) ((ArrayList) message).get(0);
                    // Casting null succeeds, so this check is what keeps removeCache from being
                    // called for a [null] message.
                    if(dataSourceMessage == null) {
                        throw new NullPointerException("fileIdArg unexpectedly null.");
                    }
                    api.removeCache(dataSourceMessage);
                    // removeCache returns nothing to the caller, so success is reported as a
                    // null result.
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            default: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    FlagMessage flagMessage = (FlagMessage) ((ArrayList) message).get(0);
                    if(flagMessage == null) {
                        throw new NullPointerException("outputMuteArg unexpectedly null.");
                    }
                    // Example: methodIndex 6 with message [flag] calls setOutputMute(flag) and
                    // replies {"result": null}; a message of [] fails at get(0) and replies only
                    // "error".
                    api.setOutputMute(flagMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                // Runs after the try/catch so both the success and the caught-failure paths reply
                // with the same map.
                reply.reply(response);
                return;
            }
        }
    }

}
