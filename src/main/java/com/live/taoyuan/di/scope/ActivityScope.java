package com.live.taoyuan.di.scope;

import javax.inject.Scope;

/**
 * activity 依赖注入范围
 */
@Scope
public @interface ActivityScope {
}
