/*
 * Serves one PlayerApi operation per instance on a Flutter BasicMessageChannel. The methodIndex
 * given at construction picks a switch branch, which reads its argument, where one is needed, from
 * element 0 of the incoming list, rejects a null argument and calls the api. The reply map carries
 * the call's return value, or null for calls returning nothing, under "result". A caught Error or
 * RuntimeException goes under "error" instead.
 */
package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import player.messages.Messages2.FlagMessage;
import player.messages.Messages2.PlayerApi;
import player.messages.Messages2.PlayerIdMessage;
import player.messages.Messages2.RatioMessage;
import player.messages.Messages2.VideoInfoBuilderMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class InfoMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PlayerApi api;

    /**
     * Cases 0 to 6 are explicit; any other index, such as 7, runs setAudioGainRatio in the default
     * branch.
     */
    public final int methodIndex;

    public InfoMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                // disposeAll takes no argument, so the message content is never read and may be null
                // or empty.
                try {
                    api.disposeAll();
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    // Failures from disposeAll are reported through the reply as an "error" entry
                    // rather than thrown out of the handler.
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 1: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // A message that is not an ArrayList or has no elements throws
                    // ClassCastException or IndexOutOfBoundsException here; both are
                    // RuntimeExceptions, so they end in the error entry.
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    // Needed because casting null succeeds; for a message [null] this throws
                    // before getPlayerState is reached, and its text is carried in the error
                    // reply.
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", api.getPlayerState(playerIdMessage));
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
                    // Element 0 must be a VideoInfoBuilderMessage here, not a PlayerIdMessage as
                    // in the neighbouring cases; a PlayerIdMessage in this slot fails the cast and
                    // is replied as an error.
                    VideoInfoBuilderMessage videoInfoBuilderMessage = (VideoInfoBuilderMessage) ((ArrayList) message).get(0);
                    if(videoInfoBuilderMessage == null) {
                        throw new NullPointerException("videoInfoBuilderArg unexpectedly null.");
                    }
                    response.put("result", api.getDeviceInfo(videoInfoBuilderMessage));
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
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // stop's return value becomes the result, so unlike the calls returning
                    // nothing this reply may carry a value.
                    response.put("result", api.stop(playerIdMessage));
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
                    FlagMessage flagMessage = (FlagMessage) ((ArrayList) message).get(0);
                    if(flagMessage == null) {
                        throw new NullPointerException("isLoopbackArg unexpectedly null.");
                    }
                    // Example: methodIndex 4 with message [flag] calls setLoopback(flag) and
                    // replies {"result": r} with r its return value; a null flag replies only an
                    // "error" entry.
                    response.put("result", api.setLoopback(flagMessage));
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
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // requestAudioFocus returns nothing, so the "result" key mapped to null that
                    // follows marks success.
                    api.requestAudioFocus(playerIdMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 6: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // dispose receives the PlayerIdMessage, whereas disposeAll in case 0 is called
                    // with nothing taken from the message.
                    api.dispose(playerIdMessage);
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
                    // Index 7 and every value outside 0 to 6 end here, so element 0 must be a
                    // RatioMessage; the null check keeps setAudioGainRatio from receiving null for
                    // a [null] message.
                    RatioMessage ratioMessage = (RatioMessage) ((ArrayList) message).get(0);
                    if(ratioMessage == null) {
                        throw new NullPointerException("audioGainRatioArg unexpectedly null.");
                    }
                    api.setAudioGainRatio(ratioMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                reply.reply(response);
                return;
            }
        }
    }

}
