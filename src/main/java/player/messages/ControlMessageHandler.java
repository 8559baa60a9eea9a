/*
 * Turns one incoming channel message into one PlayerApi call and sends the outcome back through
 * the supplied reply. Each instance is bound at construction to an api and a methodIndex.
 * onMessage switches on that index and reads the single argument, where one is needed, from
 * element 0 of the message list. Success is replied as a map with a "result" entry. Any Error or
 * RuntimeException raised while unpacking or calling is stored under "error" through
 * Messages2.wrapError instead.
 */
package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import player.messages.Messages2.DataSourceMessage;
import player.messages.Messages2.PlayerApi;
import player.messages.Messages2.PlayerIdMessage;
import player.messages.Messages2.RatioMessage;
import player.messages.Messages2.TrackMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class ControlMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PlayerApi api;

    /**
     * Chooses the branch in onMessage: 0 to 6 each select one call, and any other value, for
     * example 7 or -1, lands in the default branch and calls setAudioNormalizeVolumeParams.
     */
    public final int methodIndex;

    public ControlMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        // In branches that read an argument, a null, non-ArrayList or empty message fails inside
        // the try with a NullPointerException, ClassCastException or IndexOutOfBoundsException.
        // That failure is replied as an error instead of propagating, and elements after index 0
        // are ignored.
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                // A fresh map for each message, holding exactly one of "result" or "error" when it
                // is sent, so nothing carries over between messages.
                HashMap response = new HashMap<>();
                try {
                    RatioMessage ratioMessage = (RatioMessage) ((ArrayList) message).get(0);
                    // The cast accepts a null element, so a message like [null] is stopped here
                    // before setPlaybackSpeed runs, and the exception text naming the argument is
                    // what reaches the error entry.
                    if(ratioMessage == null) {
                        throw new NullPointerException("playSpeedRatioArg unexpectedly null.");
                    }
                    api.setPlaybackSpeed(ratioMessage);
                    // setPlaybackSpeed returns nothing, so success is signalled by a "result" key
                    // mapped to null rather than by a missing key.
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    // Catching Error as well as RuntimeException lets failures from the cast, the
                    // list access or the api still produce a reply; no checked exception needs
                    // catching because none of the calls in the try declares one.
                    response.put("error", Messages2.wrapError(error));
                }
                // Placed after the try/catch so the success and caught-failure paths both reply.
                // The return that follows is needed: without it the switch would fall through into
                // case 1, making a second call and a second reply.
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
                    response.put("result", api.getBufferedPosition(playerIdMessage));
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
                    // createPlayer takes no argument, so the message is never read; even a null
                    // message gets a "result" entry holding createPlayer's return value.
                    response.put("result", api.createPlayer());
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
                    // Example: methodIndex 3 with message [id] calls stopAsync(id) and replies
                    // {"result": null}; with an empty list, get(0) throws
                    // IndexOutOfBoundsException and the reply carries only "error".
                    api.stopAsync(playerIdMessage);
                    response.put("result", null);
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
                    TrackMessage trackRequestMessage = (TrackMessage) ((ArrayList) message).get(0);
                    if(trackRequestMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // The TrackMessage is passed through unchanged, and the value setLoopbackRange
                    // returns becomes the result.
                    response.put("result", api.setLoopbackRange(trackRequestMessage));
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
                    api.releaseAudioFocus2(playerIdMessage);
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
                    RatioMessage ratioMessage = (RatioMessage) ((ArrayList) message).get(0);
                    if(ratioMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // Same RatioMessage argument shape as case 0; only the api method differs.
                    api.setVolume(ratioMessage);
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
                    // Reached for index 7 and any other value outside 0 to 6; element 0 must be a
                    // DataSourceMessage here, or the cast fails and an error is replied.
                    DataSourceMessage dataSourceMessage = (DataSourceMessage) ((ArrayList) message).get(0);
                    if(dataSourceMessage == null) {
                        throw new NullPointerException("audioNormalizeVolumeParamsArg unexpectedly null.");
                    }
                    api.setAudioNormalizeVolumeParams(dataSourceMessage);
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
