/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.entity;

/** Third column of an AddressPicker. */
public class County extends Area {
}
