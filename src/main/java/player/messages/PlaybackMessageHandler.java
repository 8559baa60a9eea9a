/*
 * Routes messages from a Flutter BasicMessageChannel to the PlayerApi, one operation per instance,
 * chosen by the methodIndex passed to the constructor. In the selected branch the argument is
 * taken from element 0 of the message list and rejected if null, and most branches then call the
 * api with it. The outcome is replied as a map: the call's return value, or null for calls
 * returning nothing, under "result", or a wrapped Error or RuntimeException under "error".
 */
package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import player.messages.Messages2.PlayerApi;
import player.messages.Messages2.PlayerIdMessage;
import player.messages.Messages2.PropertyMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class PlaybackMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PlayerApi api;

    /**
     * Cases 0 to 5 are listed explicitly; any other index runs getVolume through the default branch.
     */
    public final int methodIndex;

    /**
     * No range check on id, since indexes outside 0 to 5 are still served by the default branch.
     */
    public PlaybackMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // A null, non-ArrayList or empty message throws here, and the catch turns that
                    // into an "error" reply instead of letting it escape.
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // getDuration's return value goes into "result" unchanged, null included.
                    response.put("result", api.getDuration(playerIdMessage));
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
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", api.getVideoHeight(playerIdMessage));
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
                    // play returns a value that is forwarded as the result, not a null
                    // placeholder.
                    response.put("result", api.play(playerIdMessage));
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
                    // Element 0 must be a PropertyMessage for this branch, not a PlayerIdMessage;
                    // seekTo gets it only after the null check.
                    PropertyMessage propertyMessage = (PropertyMessage) ((ArrayList) message).get(0);
                    if(propertyMessage == null) {
                        throw new NullPointerException("positionMsArg unexpectedly null.");
                    }
                    response.put("result", api.seekTo(propertyMessage));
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
                    PropertyMessage propertyMessage = (PropertyMessage) ((ArrayList) message).get(0);
                    if(propertyMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // stopDownloadTask returns nothing, so success is replied as {"result": null};
                    // a [null] message replies an error instead.
                    api.stopDownloadTask(propertyMessage);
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
                    // Any methodIndex other than 0 to 5 ends up here and reads the volume.
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", api.getVolume(playerIdMessage));
                } catch (Error | RuntimeException error) {
                    // Failures from getVolume or from unpacking the message become the "error"
                    // entry; no broader catch is needed because none of these calls declares a
                    // checked exception.
                    response.put("error", Messages2.wrapError(error));
                }
                // Example: methodIndex 9 with message [id] reaches this default branch, calls
                // getVolume(id) and replies {"result": v}, with v its return value.
                reply.reply(response);
                return;
            }
        }
    }

}
