// Stand-in for com.zhihu.matisse.engine.impl.PicassoEngine (the library isn't served here): a plain
// marker handed to Matisse.imageEngine(); the system picker that the Matisse stand-in opens loads
// its own thumbnails, so there is nothing for it to do.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
