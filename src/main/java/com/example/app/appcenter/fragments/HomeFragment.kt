/*
 * Lists apps handed in through fragment arguments. withApps stores a copied ArrayList under
 * KEY_APPS, and onInitData reads it back into a RecyclerView adapter. Each row shows the app's
 * name in ThemeColorStore's text colour when one is stored, otherwise in the layout's colour. The
 * row also shows the icon loaded by Glide, and a tap opens the store details URL for the app's
 * package. SubCategoryFragment reuses all of this through withApps.
 */
package com.example.app.appcenter.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.example.app.appcenter.ThemeColorStore
import com.example.app.appcenter.model.AppModel
import com.syvitix.nameart.R

/** A page of apps: name and icon; a tap opens the app's store page. */
open class HomeFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.appcenter_app_list

    override fun onInitData() {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val apps = requireArguments().getSerializable(KEY_APPS) as List<AppModel>
        requireView().findViewById<RecyclerView>(R.id.appcenter_list).adapter = AppsAdapter(apps)
    }

    class AppsAdapter(private val apps: List<AppModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.appcenter_app_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val app = apps[position]
            val name = holder.itemView.findViewById<TextView>(R.id.appcenter_app_name)
            name.text = app.name
            ThemeColorStore.getTextColor()?.let { name.setTextColor(it) }
            val icon = holder.itemView.findViewById<ImageView>(R.id.appcenter_app_icon)
            // The app icon drawable stands in while the remote icon loads.
            Glide.with(icon).load(app.icon).placeholder(R.drawable.appicon).into(icon)
            holder.itemView.setOnClickListener {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + app.packageName)))
            }
        }
    }

    companion object {
        private const val KEY_APPS = "apps"
        private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="

        fun newInstance(home: List<AppModel>) = withApps(HomeFragment(), home)

        /**
         * The list is copied into an ArrayList because putSerializable needs a Serializable value.
         * Later changes to the caller's list do not reach the bundle.
         */
        fun <F : Fragment> withApps(fragment: F, apps: List<AppModel>): F =
            fragment.apply { arguments = Bundle().apply { putSerializable(KEY_APPS, ArrayList(apps)) } }
    }
}
