/*
 * Supplies a TextView, the same type FavoriteInterface.favorite accepts.
 */
package com.norlavio.users.interf;

import android.widget.TextView;

public interface GetFavoriteViewInterface {

    TextView getFavoriteView();
}
