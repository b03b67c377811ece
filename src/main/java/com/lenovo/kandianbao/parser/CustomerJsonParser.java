/*
 * Turns the customer-statistics JSON into one CustomerInfoBean. With a true status it reads the
 * shop's id, name and pinyin, then one chart block from datas: either per-age-band series under
 * key 11, or man, woman and all series with totals under key 12. It then reads the timeline
 * strings. With a false status it stores the result text instead.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.CustomerInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerJsonParser {

    /**
     * Never returns null: on a JSONException the bean is returned with whatever was set before the
     * failing key, e.g. if "datas" is missing, status and the three shop fields are set but no
     * series or timeline.
     */
    public static CustomerInfoBean doCustomJsonParse(String json){

        CustomerInfoBean infobean = new CustomerInfoBean();

        try {

            // A string that is not a JSON object throws here, so the returned bean has nothing set
            // on it.
            JSONObject json_custom = new JSONObject(json);

            boolean status = json_custom.getBoolean("status");

            infobean.setStatus(status);

            // status is read first and stored on both paths, so callers can branch on it before
            // reading other fields.
            if(status){

                JSONObject json_result = json_custom.getJSONObject("result");

                JSONObject json_shops = json_result.getJSONObject("shops");

                int shopId = json_shops.getInt("shopId");

                infobean.setShopId(shopId);

                String shopName = json_shops.getString("shopName");

                infobean.setShopName(shopName);

                String shopPinyin = json_shops.getString("shopPinyin");

                infobean.setShopPinyin(shopPinyin);

                JSONObject json_datas = json_shops.getJSONObject("datas");

                // Key 11 is checked first, so a reply carrying both blocks only yields the age
                // bands; with neither key no series is set but the timeline is still read.
                if(json_datas.has("11")){

                    JSONObject json_age = json_datas.getJSONObject("11");

                    // Both branches store dataType and dateName from the block itself.
                    int dataType = json_age.getInt("dataType");

                    infobean.setDataType(dataType);

                    String dateName = json_age.getString("dateName");

                    infobean.setDateName(dateName);

                    JSONObject json_data_age = json_age.getJSONObject("data");

                    // Each of the four bands 10-20, 20-30, 30-50 and 50-70 must hold man, woman
                    // and all arrays; the first missing one stops parsing and leaves later bands
                    // unset.
                    JSONObject json_10_20 = json_data_age.getJSONObject("10-20");

                    // Arrays are copied entry by entry with getInt; for example
                    // {"man":[3,5],"woman":[2,4],"all":[5,9]} under 10-20 gives
                    // setMan_10_20([3,5]), setWoman_10_20([2,4]) and setAll_10_20([5,9]), taking
                    // all as sent rather than adding the other two.
                    ArrayList<Integer> agelist_man_10_20 = new ArrayList<>();

                    JSONArray array_man_10_20 = json_10_20.getJSONArray("man");

                    for (int i = 0; i < array_man_10_20.length(); i++) {

                        agelist_man_10_20.add(array_man_10_20.getInt(i));

                    }

                    infobean.setMan_10_20(agelist_man_10_20);

                    ArrayList<Integer> agelist_woman_10_20 = new ArrayList<>();

                    JSONArray array_woman_10_20 = json_10_20.getJSONArray("woman");
                    for (int i = 0; i < array_woman_10_20.length(); i++) {
                        agelist_woman_10_20.add(array_woman_10_20.getInt(i));
                    }

                    infobean.setWoman_10_20(agelist_woman_10_20);

                    ArrayList<Integer> agelist_all_10_20 = new ArrayList<>();

                    JSONArray array_all_10_20 = json_10_20.getJSONArray("all");
                    for (int i = 0; i < array_all_10_20.length(); i++) {

                        agelist_all_10_20.add(array_all_10_20.getInt(i));

                    }

                    infobean.setAll_10_20(agelist_all_10_20);

                    // Same man, woman and all copy as the 10-20 band.
                    JSONObject json_20_30 = json_data_age.getJSONObject("20-30");

                    ArrayList<Integer> agelist_man_20_30 = new ArrayList<>();
                    JSONArray array_man_20_30 = json_20_30.getJSONArray("man");
                    for (int i = 0; i < array_man_20_30.length(); i++) {

                        agelist_man_20_30.add(array_man_20_30.getInt(i));

                    }

                    infobean.setMan_20_30(agelist_man_20_30);
                    ArrayList<Integer> agelist_woman_20_30 = new ArrayList<>();
                    JSONArray array_woman_20_30 = json_20_30.getJSONArray("woman");
                    for (int i = 0; i < array_woman_20_30.length(); i++) {

                        agelist_woman_20_30.add(array_woman_20_30.getInt(i));

                    }

                    infobean.setWoman_20_30(agelist_woman_20_30);
                    ArrayList<Integer> agelist_all_20_30 = new ArrayList<>();
                    JSONArray array_all_20_30 = json_20_30.getJSONArray("all");
                    for (int i = 0; i < array_all_20_30.length(); i++) {

                        agelist_all_20_30.add(array_all_20_30.getInt(i));

                    }

                    infobean.setAll_20_30(agelist_all_20_30);

                    // Same pattern for the 30-50 band.
                    JSONObject json_30_50 = json_data_age.getJSONObject("30-50");
                    ArrayList<Integer> agelist_man_30_50 = new ArrayList<>();
                    JSONArray array_man_30_50 = json_30_50.getJSONArray("man");
                    for (int i = 0; i < array_man_30_50.length(); i++) {

                        agelist_man_30_50.add(array_man_30_50.getInt(i));

                    }

                    infobean.setMan_30_50(agelist_man_30_50);
                    ArrayList<Integer> agelist_woman_30_50 = new ArrayList<>();
                    JSONArray array_woman_30_50 = json_30_50.getJSONArray("woman");
                    for (int i = 0; i < array_woman_30_50.length(); i++) {

                        agelist_woman_30_50.add(array_woman_30_50.getInt(i));

                    }

                    infobean.setWoman_30_50(agelist_woman_30_50);
                    ArrayList<Integer> agelist_all_30_50 = new ArrayList<>();
                    JSONArray array_all_30_50 = json_30_50.getJSONArray("all");
                    for (int i = 0; i < array_all_30_50.length(); i++) {

                        agelist_all_30_50.add(array_all_30_50.getInt(i));

                    }

                    infobean.setAll_30_50(agelist_all_30_50);

                    // The last band; after it the age branch ends and the timeline is read.
                    JSONObject json_50_70 = json_data_age.getJSONObject("50-70");

                    ArrayList<Integer> agelist_man_50_70 = new ArrayList<>();
                    JSONArray array_man_50_70 = json_50_70.getJSONArray("man");
                    for (int i = 0; i < array_man_50_70.length(); i++) {

                        agelist_man_50_70.add(array_man_50_70.getInt(i));

                    }

                    infobean.setMan_50_70(agelist_man_50_70);
                    ArrayList<Integer> agelist_woman_50_70 = new ArrayList<>();
                    JSONArray array_woman_50_70 = json_50_70.getJSONArray("woman");
                    for (int i = 0; i < array_woman_50_70.length(); i++) {

                        agelist_woman_50_70.add(array_woman_50_70.getInt(i));

                    }

                    infobean.setWoman_50_70(agelist_woman_50_70);
                    ArrayList<Integer> agelist_all_50_70 = new ArrayList<>();

                    JSONArray array_all_50_70 = json_50_70.getJSONArray("all");
                    for (int i = 0; i < array_all_50_70.length(); i++) {

                        agelist_all_50_70.add(array_all_50_70.getInt(i));

                    }

                    infobean.setAll_50_70(agelist_all_50_70);

                } else if (json_datas.has("12")) {

                    JSONObject json_sex = json_datas.getJSONObject("12");

                    int dataType = json_sex.getInt("dataType");

                    infobean.setDataType(dataType);

                    String dateName = json_sex.getString("dateName");

                    infobean.setDateName(dateName);

                    // Here data holds the three series directly, with no age bands.
                    JSONObject json_data_sex = json_sex.getJSONObject("data");

                    ArrayList<Integer> sexlist_man = new ArrayList<>();
                    JSONArray array_man_sex = json_data_sex.getJSONArray("man");
                    for (int i = 0; i < array_man_sex.length(); i++) {

                        sexlist_man.add(array_man_sex.getInt(i));

                    }

                    // The sex series go to setList_man, setList_woman and setList_all, separate
                    // from the age-band setters, so a bean holds only one kind of series.
                    infobean.setList_man(sexlist_man);

                    ArrayList<Integer> sexlist_woman = new ArrayList<>();
                    JSONArray array_woman_sex = json_data_sex.getJSONArray("woman");
                    for (int i = 0; i < array_woman_sex.length(); i++) {

                        sexlist_woman.add(array_woman_sex.getInt(i));

                    }

                    infobean.setList_woman(sexlist_woman);
                    ArrayList<Integer> sexlist_all = new ArrayList<>();
                    JSONArray array_all_sex = json_data_sex.getJSONArray("all");
                    for (int i = 0; i < array_all_sex.length(); i++) {

                        sexlist_all.add(array_all_sex.getInt(i));

                    }

                    infobean.setList_all(sexlist_all);
                    // sum holds one integer total per series; they are read as sent, not computed
                    // from the arrays.
                    JSONObject json_sex_sum = json_data_sex.getJSONObject("sum");
                    int sum_man = json_sex_sum.getInt("man");

                    infobean.setSum_men(sum_man);

                    int sum_woman = json_sex_sum.getInt("woman");
                    infobean.setSum_women(sum_woman);

                    int sum_all = json_sex_sum.getInt("all");
                    infobean.setSum_all(sum_all);

                }

                // Read after either branch, so a missing timeline array throws only after the
                // chart data is already stored.
                ArrayList<String> list_timeline = new ArrayList<>();
                JSONArray array_timeline = json_result.getJSONArray("timeline");
                for (int i = 0; i < array_timeline.length(); i++) {

                    // Timeline entries are kept as strings in response order.
                    String line = array_timeline.getString(i);
                    list_timeline.add(line);

                }

                infobean.setTimeline(list_timeline);

            }else{

                // On a false status result is read as a message string; no shop fields are set.
                String resultinfo = json_custom.getString("result");
                infobean.setResultinfo(resultinfo);

            }

        } catch (JSONException e) {
            // The exception is only printed; the partly filled bean still reaches the caller.
            e.printStackTrace();
        }

        return  infobean;

    }
}
