package com.elvazo.lib_base.mvp;

/**
 * 所有 view 的公共接口
 */
public interface IBaseView {
}
