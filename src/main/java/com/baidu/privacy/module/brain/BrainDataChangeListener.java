package com.baidu.privacy.module.brain;

/**
 * @Description 大脑数据更新接口
 */
public interface BrainDataChangeListener {
    /**
     * 卡片数据已更新（任一类型），可重新读取 getCards
     */
    void onBrainDataChanged();
}
