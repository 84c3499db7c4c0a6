/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package com.jalnero.fasttopost.model.bean;

public class CityListBean {
}
