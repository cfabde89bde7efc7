package com.github.tvbox.osc.ui.activity

import com.github.tvbox.osc.base.BaseActivity

/** Searches all sources for the title in extra "title". */
class FastSearchActivity : BaseActivity()
