// Stand-in for the SwipyRefreshLayout library (com.orangegangsters.github.swipyrefreshlayout),
// which no registry serves: the ends of the list a pull may start a refresh from.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
