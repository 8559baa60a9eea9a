package plugin.bridge;

import android.util.Log;

import com.google.android.exoplayer2.d0_2;

import decoder.DecoderStats;

import extractor.FrameCodec;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.List;

import playback.QmfPackager;

import source.TransportContextHolder;
import source.TransportManager;

import util.AppConfig;

public final class DispatchTask implements Runnable {
   // selects which body run() executes
   public final int mode;
   public final Object obj1;
   public final Object obj2;


   public DispatchTask (Object obj1, Object obj2, int i) {
      mode = i;
      this.obj1 = obj1;
      this.obj2 = obj2;
   }


   @Override
   public final void run () {
      int i1 = mode;
      boolean bl0 = false;
      boolean bl1 = true;
      long l = -9223372036854775807L;
      switch (i1) {
         case 0:
            MethodChannel.Result result = (MethodChannel.Result)this.obj1;
            Object res = this.obj2;
            if (result != null) {
               result.success(res);
               return;
            }
            Log.w("ffmpeg-kit-flutter", String.format("ResultHandler can not send successful response %s on a null method call result.", new Object[]{res}));
            return;
         case 1:
            com.google.android.exoplayer2.k_2 player = (com.google.android.exoplayer2.k_2)this.obj1;
            com.google.android.exoplayer2.m_2.d_2 playbackInfoUpdate = (com.google.android.exoplayer2.m_2.d_2)this.obj2;
            int i = player.E - playbackInfoUpdate.c;
            player.E = i;
            if (playbackInfoUpdate.d) {
               player.F = playbackInfoUpdate.e;
               player.G = true;
            }
            if (playbackInfoUpdate.f) {
               player.H = playbackInfoUpdate.g;
            }
            if (i == 0) {
               d0_2 qmfPackager = playbackInfoUpdate.b.timeline;
               if (!player.c0.timeline.r() && qmfPackager.r()) {
                  player.d0 = -1;
                  player.e0 = 0;
               }
               if (!qmfPackager.r()) {
                  List list = Arrays.asList(((QmfPackager)qmfPackager).timelines);
                  AppConfig.checkState(list.size() == player.o.size());
                  for (int j = 0; j < list.size(); j++) {
                     player.o.get(j).b = (d0_2)list.get(j);
                  }
               }
               if (player.G) {
                  // a position change is only reported when the period or the position differs
                  if (playbackInfoUpdate.b.periodId.equals(player.c0.periodId) && playbackInfoUpdate.b.requestedPosition == player.c0.position) {
                     bl1 = false;
                  }
                  bl0 = bl1;
                  if (bl1) {
                     if (!qmfPackager.r() && !playbackInfoUpdate.b.periodId.isAd()) {
                        l = player.E(qmfPackager, playbackInfoUpdate.b.periodId, playbackInfoUpdate.b.requestedPosition);
                     } else {
                        l = playbackInfoUpdate.b.requestedPosition;
                     }
                  }
               } else {
                  bl0 = false;
               }
               player.G = false;
               player.M(playbackInfoUpdate.b, 1, player.H, false, bl0, player.F, l, -1);
               return;
            }
            return;
         case 2:
            com.google.android.exoplayer2.audio.b_2.a_2 eventDispatcher = (com.google.android.exoplayer2.audio.b_2.a_2)this.obj1;
            DecoderStats decoderStats = (DecoderStats)this.obj2;
            eventDispatcher.b.n(decoderStats);
            return;
         case 3:
            com.google.android.exoplayer2.drm.c_2.a_2 drmDispatcher = (com.google.android.exoplayer2.drm.c_2.a_2)this.obj1;
            ((com.google.android.exoplayer2.drm.c_2)this.obj2).u(drmDispatcher.a, drmDispatcher.b);
            return;
         default:
            TransportContextHolder playlistTracker = (TransportContextHolder)this.obj1;
            FrameCodec codec = (FrameCodec)this.obj2;
            playlistTracker.codec = playlistTracker.metadata == null ? codec : new FrameCodec.Unseekable(-9223372036854775807L, 0L);
            playlistTracker.duration = codec.getDuration();
            if (!playlistTracker.lengthKnown && codec.getDuration() == -9223372036854775807L) {
               bl0 = true;
            }
            playlistTracker.live = bl0;
            i1 = 7;
            if (!bl0) {
               i1 = 1;
            }
            playlistTracker.dataType = i1;
            TransportContextHolder.Listener listener = playlistTracker.listener;
            long j1 = playlistTracker.duration;
            boolean seekable = codec.isSeekable();
            boolean live = playlistTracker.live;
            ((TransportManager)listener).onSourceInfoRefreshed(j1, seekable, live);
            if (!playlistTracker.prepared) {
               playlistTracker.maybeFinishPrepare();
               return;
            }
            return;
      }
   }
}
