package com.tencent.storyverse.activity

import com.tencent.trouter.container.TRouterActivity

/** A page container held in portrait (the login and invite pages). */
class SVPortraitActivity : TRouterActivity()
