// Stand-in for the speed-dial library's menu (that library is not served): a plain menu built
// from a Context.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class FabSpeedDialMenu extends MenuBuilder {

    public FabSpeedDialMenu(Context context) {
        super(context);
    }
}
