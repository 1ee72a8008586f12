package com.fenredor.twodgoldprice.app.base

import androidx.fragment.app.DialogFragment

/**
 * Common parent of the app's dialog fragments; each subclass inflates its own layout.
 */
abstract class BaseDialogFragment : DialogFragment()
