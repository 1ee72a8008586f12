package co.codigo.leadnyinyar.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common parent of the app's view holders.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
