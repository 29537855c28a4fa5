package com.galmeto.base.utils.dsl

/**
 * Empty interface that declares no members.
 */
interface MutiTransform {

}
