package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import player.messages.Messages.FlagMessage;
import player.messages.Messages.PlayerApi;
import player.messages.Messages.PlayerIdMessage;
import player.messages.Messages.RatioMessage;
import player.messages.Messages.VideoInfoBuilderMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class InfoMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Calls go through a cast to PlayerApiImpl; any other implementation fails each call with an
     * error reply.
     */
    public final PlayerApi api;

    /**
     * Cases 0 to 6 are explicit; any other value falls to the default branch, which takes a
     * RatioMessage.
     */
    public final int methodIndex;

    public InfoMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        // Every branch replies exactly once with a single "result" or "error" entry.
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                HashMap response = new HashMap<>();
                // release takes no argument, so the message content is never read and may be null
                // or empty.
                try {
                    ((PlayerApiImpl)api).release();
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
                    // The argument is element 0 of an ArrayList; a cast failure or an empty list
                    // becomes an error reply.
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    response.put("result", ((PlayerApiImpl)api).getMediaInfo(playerIdMessage));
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
                    VideoInfoBuilderMessage videoInfoBuilderMessage = (VideoInfoBuilderMessage) ((ArrayList) message).get(0);
                    if(videoInfoBuilderMessage == null) {
                        throw new NullPointerException("videoInfoBuilderArg unexpectedly null.");
                    }
                    response.put("result", ((PlayerApiImpl)api).buildVideoInfo(videoInfoBuilderMessage));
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
                    response.put("result", ((PlayerApiImpl)api).getTrackList(playerIdMessage));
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
                    // The null-check text names isLoopbackArg; the value is passed through
                    // unchanged and its return value becomes the result.
                    FlagMessage flagMessage = (FlagMessage) ((ArrayList) message).get(0);
                    if(flagMessage == null) {
                        throw new NullPointerException("isLoopbackArg unexpectedly null.");
                    }
                    response.put("result", ((PlayerApiImpl)api).isLoopback(flagMessage));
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
                    ((PlayerApiImpl)api).prepare(playerIdMessage);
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
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    ((PlayerApiImpl)api).clearCache(playerIdMessage);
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
                    // Any unlisted index ends up here and must carry a RatioMessage.
                    RatioMessage ratioMessage = (RatioMessage) ((ArrayList) message).get(0);
                    if(ratioMessage == null) {
                        throw new NullPointerException("audioGainRatioArg unexpectedly null.");
                    }
                    // The lookup unboxes playerId, so a null playerId throws and becomes an error
                    // reply; the instance found is not used, and the result is null.
                    PlayerInstance playerInstance = ((PlayerApiImpl)api).instances.get(ratioMessage.playerId.longValue());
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
