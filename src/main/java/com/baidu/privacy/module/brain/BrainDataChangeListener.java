package com.baidu.privacy.module.brain;

/**
 * @Description 大脑数据更新接口
 */
public interface BrainDataChangeListener {
}
