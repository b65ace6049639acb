/*
 * Screen whose body is a single TextView showing the map point number read from the current screen
 * parameters.
 */
package com.obrivel.screens.map;

import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseScreen;
import com.obrivel.utils.Utils;

/**
 * Stand-in for the map renderer, which is not rebuilt here: a plain screen that names the map
 * point ("App_MapPoint_Id") it was opened for.
 */
public class MapScreen extends BaseScreen<TextView>
{
    @Override
    public int getBaseObrivelLayoutResourceId()
    {
        return R.layout.mapscreen;
    }

    @Override
    protected void initializeScreenAfterCreatedView()
    {
        int l_point = Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get("App_MapPoint_Id"));
        // The point number fills the placeholder of str_map_point; the screen uses the same
        // mapscreen layout as the interior map screen.
        getBaseObrivelView().setText(getString(R.string.str_map_point, l_point));
    }
}
