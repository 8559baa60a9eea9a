/*
 * Connects a Flutter BasicMessageChannel to the PlayerApi for one operation per instance, selected
 * by the methodIndex passed to the constructor. The chosen branch reads element 0 of the incoming
 * list and throws if it is null; most branches then call the api with it. The reply is a map
 * holding either the call's return value (null for calls returning nothing) under "result", or,
 * when an Error or RuntimeException is caught, the wrapped failure under "error".
 */
package player.messages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import player.messages.Messages2.DataSourceMessage;
import player.messages.Messages2.FlagMessage;
import player.messages.Messages2.PlayerApi;
import player.messages.Messages2.PlayerIdMessage;

// Forwards a channel message to the player API call selected by methodIndex.
public final class SourceMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PlayerApi api;

    /**
     * Indexes 0 to 5 have their own branches; every other value runs setVolumeUiVisible.
     */
    public final int methodIndex;

    /**
     * id is stored without a range check; values outside 0 to 5 reach the default branch.
     */
    public SourceMessageHandler(PlayerApi api, int id) {
        this.methodIndex = id;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, final BasicMessageChannel.Reply reply) {
        switch (this.methodIndex) {
            case 0: {
                PlayerApi api = this.api;
                // A new map for each message, so replies never share entries; it ends with exactly
                // one of "result" or "error".
                HashMap response = new HashMap<>();
                try {
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    Objects.requireNonNull(api);
                    response.put("result", null);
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
                    // A message that is null, not an ArrayList or empty fails here with a
                    // RuntimeException, which the catch turns into an error reply.
                    PlayerIdMessage playerIdMessage = (PlayerIdMessage) ((ArrayList) message).get(0);
                    if(playerIdMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // getVideoWidth's return value, null included, becomes the result unchanged.
                    response.put("result", api.getVideoWidth(playerIdMessage));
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
                    // getPlaybackInfo's value is forwarded as is under "result".
                    response.put("result", api.getPlaybackInfo(playerIdMessage));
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
                    // prepareSurface's return value is replied as the result; any exception it
                    // throws becomes the error entry.
                    response.put("result", api.prepareSurface(playerIdMessage));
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
                    // Here element 0 must be a DataSourceMessage instead of a PlayerIdMessage; a
                    // wrong type fails the cast and is replied as an error.
                    DataSourceMessage dataSourceMessage = (DataSourceMessage) ((ArrayList) message).get(0);
                    if(dataSourceMessage == null) {
                        throw new NullPointerException("dataSourceArg unexpectedly null.");
                    }
                    // prepareSource is reached only after the null check, so it never receives
                    // null from a [null] message.
                    response.put("result", api.prepareSource(dataSourceMessage));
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
                    if(dataSourceMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    // Example: methodIndex 5 with message [src] calls setDataSource(src) and
                    // replies {"result": v}, with v its return value; a message [null] replies
                    // only "error".
                    response.put("result", api.setDataSource(dataSourceMessage));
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
                    // Index 6 and any other value outside 0 to 5 land here, so element 0 must be a
                    // FlagMessage.
                    FlagMessage flagMessage = (FlagMessage) ((ArrayList) message).get(0);
                    if(flagMessage == null) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }
                    api.setVolumeUiVisible(flagMessage);
                    response.put("result", null);
                } catch (Error | RuntimeException error) {
                    response.put("error", Messages2.wrapError(error));
                }
                // Sent after the try/catch so both the success and the caught-failure paths reply.
                reply.reply(response);
                return;
            }
        }
    }

}
