/*
 * Accumulates report JSON objects of the form { key : [item, ...] } into one object, stamping the
 * current time as report_t into the first item of each input. Each merge call parses one document
 * and folds it into the shared json field; toJsonString serializes what has been gathered so far.
 */
package com.baidu.bair.impl.svc.userknrl.report.cache;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonMerger
{
    /**
     * Accumulated result; while it has no keys, the next parsed input replaces it outright.
     */
    private JSONObject json = null;

    public ReportJsonMerger()
    {
        json = new JSONObject();
    }

    //input : { key : [item, ...] }
    public void merge(String jsonobj)
    {
        JSONObject obj = null;
        try
        {
            // Malformed text is printed and leaves obj null, so the call changes nothing.
            obj = new JSONObject(jsonobj);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        if(obj != null)
        {
            // Only the first key the iterator yields is stamped, and only that key is merged once
            // json already has content.
            Iterator<String> iter = obj.keys();
            if(iter.hasNext())
            {
                String key = iter.next();
                JSONArray item = obj.optJSONArray(key);
                if(item != null && item.length() > 0)
                {
                    JSONObject itemSess = item.optJSONObject(0);
                    if(itemSess != null)
                    {
                        try
                        {
                            // Milliseconds since the epoch, taken at merge time.
                            itemSess.put("report_t", (new Date()).getTime());
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }

            }
            //report time is added to the first item
            if(json.length() == 0)
            {
                json = obj;
            }
            else
            {
                //merge into json
                iter = obj.keys();
                if(iter.hasNext())
                {
                    String key = iter.next();
                    JSONArray item = obj.optJSONArray(key);
                    if(item != null && item.length() > 0)
                    {
                        JSONObject itemSess = item.optJSONObject(0);
                        if(itemSess != null)
                        {
                            // If the key already holds an array, only the first incoming item is
                            // appended, so later items of the same input array are dropped.
                            // Example: stored {"a":[x]} and input {"a":[y,z]} give {"a":[x,y]}.
                            Iterator<String> iter2 = json.keys();
                            while(iter2.hasNext())
                            {
                                String key2 = iter2.next();
                                if(key2.equals(key))
                                {
                                    JSONArray item2 = json.optJSONArray(key2);
                                    if(item2 != null)
                                    {
                                        item2.put(itemSess);
                                        return ;
                                    }
                                }
                            }
                            try
                            {
                                // Reached when the key is absent or holds no array: the whole
                                // incoming array is stored under it.
                                json.put(key, item);
                                return ;
                            } catch (JSONException e)
                            {
                            }
                        }
                    }
                }
            }

        }
    }

    public String toJsonString()
    {
        return json.toString();
    }
}
