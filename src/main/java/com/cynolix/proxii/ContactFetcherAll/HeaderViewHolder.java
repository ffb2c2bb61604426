/*
 * Holds a single TextView reference that only same-package code can reach.
 */
package com.cynolix.proxii.ContactFetcherAll;

import android.widget.TextView;

class HeaderViewHolder {
    TextView text;
}
