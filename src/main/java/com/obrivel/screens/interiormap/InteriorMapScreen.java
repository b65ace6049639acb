/*
 * Screen whose body is a single TextView: after creation it reads the level and point numbers from
 * the current screen parameters and shows them in a formatted string.
 */
package com.obrivel.screens.interiormap;

import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseScreen;
import com.obrivel.utils.Utils;

/**
 * Stand-in for the interior map renderer, which is not rebuilt here: a plain screen that names the
 * level ("APP_InteriorMapLevel_Entity") and point ("APP_InteriorMapPoint_Entity") it was opened
 * for.
 */
public class InteriorMapScreen extends BaseScreen<TextView>
{
    @Override
    public int getBaseObrivelLayoutResourceId()
    {
        return R.layout.mapscreen;
    }

    @Override
    protected void initializeScreenAfterCreatedView()
    {
        int l_level = Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get("APP_InteriorMapLevel_Entity"));
        int l_point = Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get("APP_InteriorMapPoint_Entity"));
        // Both numbers fill the placeholders of str_interior_map_point, level first and point
        // second.
        getBaseObrivelView().setText(getString(R.string.str_interior_map_point, l_level, l_point));
    }
}
