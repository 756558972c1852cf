/*
 * Immutable pairing of an image with an x and y offset; the no-argument constructor gives a null
 * image and zero offsets, and the one-argument constructor gives zero offsets.
 */
package jp.velsaza.apps.signalbox;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Icon  implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final ImageIcon m_image;
    private final int m_offsetX;
    private final int m_offsetY;

    public Icon()
    {
        m_image=null;
        m_offsetX=0;
        m_offsetY=0;
    }
    
    public Icon(ImageIcon p_image)
    {
        m_image=p_image;
        m_offsetX=0;
        m_offsetY=0;
    }
    
    public Icon(ImageIcon p_image,int p_offsetX,int p_offsetY)
    {
        m_image=p_image;
        m_offsetX=p_offsetX;
        m_offsetY=p_offsetY;
    }

    /**
     * @return the image
     */
    public ImageIcon getImage()
    {
        return m_image;
    }

    /**
     * @return the offsetX
     */
    public int getOffsetX()
    {
        return m_offsetX;
    }

    /**
     * @return the offsetY
     */
    public int getOffsetY()
    {
        return m_offsetY;
    }
}
