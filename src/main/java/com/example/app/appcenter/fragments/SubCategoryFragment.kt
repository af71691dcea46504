package com.example.app.appcenter.fragments

import com.example.app.appcenter.model.AppModel

/** A category's page: its apps, listed as the home page lists them. */
class SubCategoryFragment : HomeFragment() {
    companion object {
        fun newInstance(subCategory: List<AppModel>) = withApps(SubCategoryFragment(), subCategory)
    }
}
