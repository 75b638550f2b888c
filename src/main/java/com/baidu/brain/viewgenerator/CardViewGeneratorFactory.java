package com.baidu.brain.viewgenerator;

import android.content.Context;

import com.baidu.brain.viewgenerator.base.CardBase;
import com.baidu.brain.viewgenerator.util.Logger;

/**
 * CardViewGenerator creator.
 *
 */
public class CardViewGeneratorFactory extends CardBase{

    /**
     * CardViewGenerator imp creator. 
     * @param context A {@link Context} reference.
     * @return Instance of CardViewGenerator, or null if context is null.
     */
    public static CardViewGenerator create(Context context){
        CardViewGenerator viewGenerator = null;
        // A null context returns null instead of throwing, so callers must check the result before
        // use.
        if(null != context){
            Logger.logInfo("Create CardViewGenerator imp");
            // This is the only path that returns a non-null generator.
            viewGenerator = ViewGenerator.getInstance(context);
        }else{
            Logger.logDebug("Context is null ,could not create CardViewGenerator imp");
        }
        return viewGenerator;
    }
}
