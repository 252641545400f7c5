/*
 * Application activity that takes all its behavior from the Marmalade loader activity.
 */
package com.jalnevio.drawdestruction;

public class Main extends com.ideaworks3d.marmalade.LoaderActivity
{
}
