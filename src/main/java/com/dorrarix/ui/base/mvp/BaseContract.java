package com.dorrarix.ui.base.mvp;

/**
 * The contract of ui.base.contract under the name that the fragments use.
 */
public interface BaseContract extends com.dorrarix.ui.base.contract.BaseContract {
}
