/*
 * Serves the app's bundled assets through a content provider, with the URI path minus its leading
 * slash taken as the asset name. openAssetFile and openTypedAssetFile return the asset's
 * descriptor, query returns one row describing it, and getType calls everything JPEG. onCreate
 * must run first because it sets the asset manager that every lookup uses. Insert, delete, update
 * and openFile change nothing and return 0 or null.
 */
package com.mivorio.dev697128.app836343;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
  /**
   * Set in onCreate and read by every open and query.
   */
  private AssetManager assets;

  @Override
  public int delete( Uri uri, String selection, String[] selectionArgs )
  {
    return 0;
  }

  @Override
  public String getType( Uri uri )
  {
    // Every asset is reported as a JPEG image.
    return "image/jpeg";
  }

  @Override
  public Uri insert( Uri uri, ContentValues values )
  {
    return null;
  }

  @Override
  public boolean onCreate()
  {
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile( Uri uri, String mode )
  {
    return null;
  }

  @Override
  public AssetFileDescriptor openAssetFile( Uri uri, String mode ) throws FileNotFoundException
  {
    String path = uri.getPath();
    // Dropping the first character turns a path such as "/img/a.jpg" into the asset name
    // "img/a.jpg".
    path = path.substring( 1 );
    if ( path != null )
    {
      try
      {
        // openFd needs the asset to be stored uncompressed in the package. Otherwise it throws
        // IOException, which is reported as FileNotFoundException.
        return assets.openFd( path );
      }
      catch ( IOException e )
      {
        throw new FileNotFoundException( unableToOpenMessage( uri ));
      }
    }

    throw new FileNotFoundException( unableToOpenMessage( uri ));
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile( Uri uri, String mimeTypeFilter, Bundle opts )
  throws FileNotFoundException
  {
    String path = uri.getPath();
    path = path.substring( 1 );
    if ( path != null )
    {
      try
      {
        // The MIME filter and options are ignored, so this does the same lookup as openAssetFile.
        return assets.openFd( path );
      }
      catch ( IOException e )
      {
        throw new FileNotFoundException( unableToOpenMessage( uri ));
      }
    }

    throw new FileNotFoundException( unableToOpenMessage( uri ));
  }

  @Override
  public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
  {
    // The asset is opened only to read its length and is then closed. Any failure leaves the size
    // at 0.
    long fileSize = 0;

    String path = uri.getPath();
    path = path.substring( 1 );
    if ( path != null )
    {
      try
      {
        AssetFileDescriptor afd = assets.openFd( path );
        if ( afd != null )
        {
          fileSize = afd.getLength();
          try
          {
            afd.close();
          }
          catch ( IOException ignore )
          {
          }
        }
      }
      catch ( IOException ignore )
      {
      }
    }

    // The size column is only present when the asset size is known.
    String[] columns;
    // An empty asset also has size 0, so it gets the same reduced column set as one that could not
    // be opened.
    if ( fileSize == 0 )
    {
      columns = new String[] {
          OpenableColumns.DISPLAY_NAME,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA,
      };
    }
    else
    {
      columns = new String[] {
          OpenableColumns.DISPLAY_NAME,
          OpenableColumns.SIZE,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA,
      };
    }
    // The DATA column holds the last path segment as given, not a filesystem path.
    MatrixCursor matrixCursor = new MatrixCursor( columns );
    if ( fileSize == 0 )
    {
      matrixCursor.addRow( new Object[] {
              uri.getLastPathSegment(),         // DISPLAY_NAME
              "image/jpeg",                     // MIME_TYPE
              uri.getLastPathSegment(),         // DATA
      } );
    }
    else
    {
      matrixCursor.addRow( new Object[] {
              uri.getLastPathSegment(),         // DISPLAY_NAME
              fileSize,      // SIZE
              "image/jpeg",                     // MIME_TYPE
              uri.getLastPathSegment(),         // DATA
      } );
    }
    return matrixCursor;
  }

  @Override
  public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
  {
    return 0;
  }

  private static String unableToOpenMessage( Uri uri )
  {
    // The message comes from a string resource with the URI as its format argument. Because the
    // method is static, it reaches resources through the application instance instead of the
    // provider's context.
    return MivorioApplication.getInstance().getString( R.string.unable_to_open_file, uri );
  }
}
