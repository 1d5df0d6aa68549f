package org.VelsaRix.PlayM4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

public class PlayerUtils
{
  /**
   * Decodes the first paramInt bytes as an image and draws it on the surface. Returns 0 on
   * success, 1 for a null, zero-length or undecodable input, 2 or 3 when locking fails.
   */
  public int LockToDrawBitmap(Surface paramSurface, byte[] paramArrayOfByte, int paramInt)
  {
    if ((paramSurface == null) || (paramArrayOfByte == null) || (paramInt == 0))
      return 1;
    Bitmap localBitmap = BitmapFactory.decodeByteArray(paramArrayOfByte, 0, paramInt);
    if (localBitmap == null)
      return 1;
    Canvas localCanvas = null;
    try
    {
      Rect localRect = new Rect(0, 0, 0, 0);
      localCanvas = paramSurface.lockCanvas(localRect);
      // Drawn unscaled at the top-left corner.
      localCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
      return 0;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
      return 2;
    }
    catch (Surface.OutOfResourcesException localOutOfResourcesException)
    {
      localOutOfResourcesException.printStackTrace();
      return 3;
    }
    finally
    {
      // Released on every path where locking succeeded
      if (localCanvas != null)
        paramSurface.unlockCanvasAndPost(localCanvas);
    }
  }
}
