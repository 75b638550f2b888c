package com.baidu.privacy.module.authenticate.view;

/**
 * The current stage of pattern code process.
 * 
 */
enum PatternInputStage2 {
    /**
     * SetPatternCodeActivity2 goes from FIRST to SECOND on a valid first drawing and to
     * SET_SUCCESS on a matching second one. It returns to FIRST on a mismatch, a clear or a
     * resume.
     */
    FIRST_INPUTING, SECOND_INPUTING, SET_SUCCESS
}
