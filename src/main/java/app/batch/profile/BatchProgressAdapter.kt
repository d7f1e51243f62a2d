/*
 * Shows a list of batches, each row a checkbox labelled with the batch name plus a progress bar
 * that compact mode hides. The adapter copies given items into its own list and binds each row
 * with the item and the current callback. The holder then reports checkbox changes and row clicks
 * to that callback, and writes each check change back into the model item.
 */
package app.batch.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.iron.mmxfg.R

class BatchProgressAdapter(private val compact: Boolean) : RecyclerView.Adapter<BatchProgressViewHolder>() {

    private var items: ArrayList<BatchProgressModel> = arrayListOf()

    override fun getItemCount() = items.size

    fun setItems(items: ArrayList<BatchProgressModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private var callback: Callback? = null

    override fun onBindViewHolder(holder: BatchProgressViewHolder, position: Int) {
        holder.bind(items[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchProgressViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_user_profile_batch_item, parent, false)
        return BatchProgressViewHolder(view, compact)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
        // Rebinds all rows, because each row captures the callback only when bound.
        notifyDataSetChanged()
    }

    interface Callback {

        fun onSelectionChanged(selected: Boolean, batchId: String)

        fun onBatchClicked(position: Int, batchId: String, progress: Int, name: String)
    }
}

class BatchProgressViewHolder(view: View, compact: Boolean) : RecyclerView.ViewHolder(view) {

    private val checkBox = view.findViewById<CheckBox>(R.id.cb_batch)!!
    private val progressBar = view.findViewById<ProgressBar>(R.id.pb_batch)!!

    init {
        if (compact) progressBar.visibility = View.GONE
    }

    fun bind(item: BatchProgressModel, callback: BatchProgressAdapter.Callback?) {
        // Clearing the listener first stops the isChecked update for a recycled row from firing
        // the previous item's listener.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = item.name
        checkBox.isChecked = item.isSelected
        progressBar.progress = item.progress
        checkBox.setOnCheckedChangeListener { _, selected ->
            item.isSelected = selected
            callback?.onSelectionChanged(selected, item.batchId)
        }
        itemView.setOnClickListener {
            // The position is read at click time, so it stays current after moves. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            callback?.onBatchClicked(bindingAdapterPosition, item.batchId, item.progress, item.name)
        }
    }
}
