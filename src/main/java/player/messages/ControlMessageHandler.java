package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import player.messages.Messages.DataSourceMessage;
import player.messages.Messages.PlayerApi;
import player.messages.Messages.PlayerIdMessage;
import player.messages.Messages.RatioMessage;
import player.messages.Messages.TrackRequestMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class ControlMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Each working case casts this to PlayerApiImpl; a failed cast comes back as an error reply.
     */
    public final PlayerApi api;

    /**
     * Cases 0 to 6 are explicit; any other index uses the default branch, which expects a
     * DataSourceMessage.
     */
    public final int methodIndex;

    public ControlMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        // Every branch answers once with either "result" or "error", never both and never neither.
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // The argument must be element 0 of an ArrayList; a wrong shape makes the
                    // catch send an error reply.
                    RatioMessage ratioMessage = (RatioMessage) ((ArrayList) message).get(0);
                    if(ratioMessage == null) {
                        throw new NullPointerException("playSpeedRatioArg unexpectedly null.");
                    }
                    ((PlayerApiImpl)api).setPlaySpeed(ratioMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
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
                    response.put("result", ((PlayerApiImpl)api).getPlaySpeed(playerIdMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 2: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // This call takes no argument, so the message is never read.
                    response.put("result", ((PlayerApiImpl)api).getSupportedFeatures());
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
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
                    // Unboxing a null playerId throws; an id with no instance gives null, and the
                    // stop call then throws a NullPointerException that is returned as an error.
                    PlayerInstance playerInstance = ((PlayerApiImpl)api).instances.get(playerIdMessage.playerId.longValue());
                    // Stop goes straight to the instance's player, bypassing PlayerApiImpl
                    // methods.
                    playerInstance.player.stop();
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            case 4: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    TrackRequestMessage trackRequestMessage = (TrackRequestMessage) ((ArrayList) message).get(0);
                    if(trackRequestMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // The TrackRequestMessage is passed through unchanged, and the value getTrack
                    // returns becomes the result.
                    response.put("result", ((PlayerApiImpl)api).getTrack(trackRequestMessage));
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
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
                    ((PlayerApiImpl)api).resume(playerIdMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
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
                    ((PlayerApiImpl)api).setRatio(ratioMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
                }
                reply.reply(response);
                return;
            }
            default: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                try {
                    // The null-check text names audioNormalizeVolumeParamsArg, while the argument
                    // is a DataSourceMessage.
                    DataSourceMessage dataSourceMessage = (DataSourceMessage) ((ArrayList) message).get(0);
                    if(dataSourceMessage == null) {
                        throw new NullPointerException("audioNormalizeVolumeParamsArg unexpectedly null.");
                    }
                    // Only the lookup runs, and its instance is unused; a null playerId throws
                    // during unboxing, and the result is always null.
                    PlayerInstance playerInstance = ((PlayerApiImpl)api).instances.get(dataSourceMessage.playerId.longValue());
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages.wrapError(error));
                }
                reply.reply(response);
                return;
            }
        }
    }

}
