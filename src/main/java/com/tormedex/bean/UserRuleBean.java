package com.tormedex.bean;

import java.io.Serializable;

/**
 * 用户规则, kept in AppState while the app runs.
 */
public class UserRuleBean implements Serializable {
}
