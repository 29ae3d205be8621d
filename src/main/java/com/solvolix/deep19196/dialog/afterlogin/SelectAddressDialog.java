/*
 * Lets the user pick a province, city and district with three chained spinners fed from a JSON
 * asset. onCreate loads the whole tree, turns the caller's starting ids into indexes, and fills
 * the spinners top-down through showCities and showZones. Those two methods replace the lower
 * lists whenever a higher level changes. After onCreate, the cities and zones fields hold the
 * arrays behind the city and district spinners, and shownProvince and shownCity record which
 * parent entries they came from. On confirm the selected positions are read back from those arrays
 * and sent to the callback as a name string and an id string.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 选择省、市、区。数据来自 assets/yl_address.json：
 * [{"id":1,"name":"省","cities":[{"id":1,"name":"市","zones":[{"id":1,"name":"区"}]}]}]
 * 返回 "省-市-区" 和 "省id-市id-区id"。
 */
public class SelectAddressDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View contentView;
    private Spinner spProvince, spCity, spZone;
    private Button btnConfirm, btnCancel;
    private String mCityId;
    private SelectAddressCallBack mCallBack;

    /**
     * provinces is the full tree, while cities and zones are only the sublists of the province and
     * city currently shown.
     */
    private JSONArray provinces, cities, zones;
    // 当前城市/区列表所属的省、市下标，用来区分用户的选择和 Spinner 初次布局时的回调
    private int shownProvince, shownCity;

    public SelectAddressDialog(Context context, String cityId, SelectAddressCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mCityId = cityId;
        mCallBack = callBack;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_address");
        setContentView(contentView);
        spProvince = (Spinner) ReflectResource.getInstance(mContext).getWidgetView(contentView, "sp_province");
        spCity = (Spinner) ReflectResource.getInstance(mContext).getWidgetView(contentView, "sp_city");
        spZone = (Spinner) ReflectResource.getInstance(mContext).getWidgetView(contentView, "sp_zone");
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
        btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");

        provinces = readAddress();
        // 初始选中 cityId（"省id-市id-区id"）对应的项，找不到的一级取第一项
        int p = 0, c = 0, z = 0;
        // For example, "3-7-2" splits into three ids. Null, empty or any value that does not split
        // into exactly three parts, such as "3-7", leaves all three indexes at 0.
        String[] ids = TextUtils.isEmpty(mCityId) ? new String[0] : mCityId.split("-");
        if (ids.length == 3) {
            // Each id is searched only among the children of the entry chosen one level up. An
            // unmatched province id therefore falls back to index 0, and the city and district ids
            // are then looked up in that first province's lists.
            p = indexOf(provinces, ids[0]);
            JSONArray cs = provinces.optJSONObject(p).optJSONArray("cities");
            c = indexOf(cs, ids[1]);
            z = indexOf(cs.optJSONObject(c).optJSONArray("zones"), ids[2]);
        }
        spProvince.setAdapter(adapter(provinces));
        // The province is selected before showCities so the city and district lists built next
        // belong to index p.
        spProvince.setSelection(p);
        showCities(p, c, z);

        // Listeners are attached after the initial selections. When a spinner reports its current
        // position, for example province 2 and city 1 after a preselect, the positions equal
        // shownProvince and shownCity, so onItemSelected leaves the preselected city and district
        // untouched.
        spProvince.setOnItemSelectedListener(this);
        spCity.setOnItemSelectedListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeSelectAddressDialog();
            }
        });
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks, decodes it as UTF-8 and parses it as a
     * top-level JSON array. Any I/O or parse error becomes an IllegalStateException, so the dialog
     * cannot finish onCreate without this file.
     */
    private JSONArray readAddress() {
        try {
            InputStream in = mContext.getAssets().open("yl_address.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            // 数据文件随代码发布，读不到说明打包有误
            throw new IllegalStateException("yl_address.json", e);
        }
    }

    /**
     * Ids are compared as strings through optString, so a numeric id 7 in the JSON matches "7".
     * The first match wins, and 0 is returned when nothing matches, including for an empty array.
     */
    private static int indexOf(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names are added in array order, so a spinner position is the same as the index into the JSON
     * array that onClick and indexOf use.
     */
    private ArrayAdapter<String> adapter(JSONArray items) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void showCities(int province, int city, int zone) {
        // shownProvince is updated here so a later spinner callback reporting this same province
        // is ignored rather than resetting the city list again.
        shownProvince = province;
        cities = provinces.optJSONObject(province).optJSONArray("cities");
        spCity.setAdapter(adapter(cities));
        spCity.setSelection(city);
        showZones(city, zone);
    }

    private void showZones(int city, int zone) {
        shownCity = city;
        // The district list always comes from the cities array installed by the most recent
        // showCities call, so showCities must run before any showZones.
        zones = cities.optJSONObject(city).optJSONArray("zones");
        spZone.setAdapter(adapter(zones));
        spZone.setSelection(zone);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a different province resets the city and district to their first entries, and
        // choosing a different city resets only the district. The district spinner has no
        // listener; its position is read only on confirm.
        if (parent == spProvince && position != shownProvince) {
            showCities(position, 0, 0);
        } else if (parent == spCity && position != shownCity) {
            showZones(position, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The dialog closes for either button, and only confirm builds a result.
        DialogManager.getInstance().closeSelectAddressDialog();
        if (v.getId() == btnConfirm.getId()) {
            JSONObject province = provinces.optJSONObject(spProvince.getSelectedItemPosition());
            JSONObject city = cities.optJSONObject(spCity.getSelectedItemPosition());
            JSONObject zone = zones.optJSONObject(spZone.getSelectedItemPosition());
            // For example, positions 2, 1 and 0 give "name-name-name" and "id-id-id" from those
            // entries. The id string has the same three-part form the constructor accepts, so
            // passing it back in later preselects the same address.
            mCallBack.onSelectAddressResult(
                    province.optString("name") + "-" + city.optString("name") + "-" + zone.optString("name"),
                    province.optString("id") + "-" + city.optString("id") + "-" + zone.optString("id"));
        }
    }
}
