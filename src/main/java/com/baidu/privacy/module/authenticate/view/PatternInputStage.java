package com.baidu.privacy.module.authenticate.view;

/**
 * The current stage of pattern code process.
 * 
 */
enum PatternInputStage {
    /**
     * Listed in the order a setup passes through them.
     */
    FIRST_INPUTING, SECOND_INPUTING, SET_SUCCESS
}
