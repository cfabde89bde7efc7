package com.github.tvbox.osc.ui.activity

import com.github.tvbox.osc.base.BaseActivity

/** A video's detail and playback screen. */
class DetailActivity : BaseActivity()
