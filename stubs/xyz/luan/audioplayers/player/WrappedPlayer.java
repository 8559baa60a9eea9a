// Stand-in for the audioplayers Flutter plug-in's xyz.luan.audioplayers.player.WrappedPlayer: only
// whether its sound is prepared.
package xyz.luan.audioplayers.player;

public class WrappedPlayer {
    public boolean prepared;
}
