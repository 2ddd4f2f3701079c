/*
 * Keeps one shared SymbolHelper: getInstance lazily builds the single manager under the class
 * lock, and its constructor makes the one helper that every getCurrentSymbolHelper call returns.
 */
package com.lordatra.lordatra.kline.model;

import com.lordatra.lordatra.utils.SymbolHelper;

public class SymbolManager {

    /**数据结构的单例模式**/
    private static SymbolManager instance = null;
    private SymbolHelper symbolHelper;

    public static synchronized SymbolManager getInstance(){
        if(instance == null){
            instance = new SymbolManager();
        }
        return instance;
    }

    private SymbolManager(){
        symbolHelper = new SymbolHelper();
    }


    /**
     * 获取当前数据
     */
    public SymbolHelper getCurrentSymbolHelper(){
        return symbolHelper;
    }

}
