/*
 * Abstract Fragment subclass that adds no members of its own.
 */
package com.prilavik.koudaisaomiaoceliangyi.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
