// Stand-in for Unity's com.unity3d.player.IUnityPlayerLifecycleEvents (the Unity player library is
// not served by a registry).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
}
