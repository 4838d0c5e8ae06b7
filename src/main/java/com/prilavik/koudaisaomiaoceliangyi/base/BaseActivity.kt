/*
 * Abstract FragmentActivity subclass that adds no members of its own.
 */
package com.prilavik.koudaisaomiaoceliangyi.base

import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity()
