# writes a small PNG: one solid filled circle (or square) of a colour on a transparent ground,
# optionally with a short word on it: in white or black, whichever contrasts more with the colour,
# or with 'cut' cut out of the shape (transparent), for art that is tinted where it is shown.
# usage: placeholder-png.py OUT.png RRGGBB [SIZE=48] [circle|square] [WORD] [cut]
# the word needs Pillow (python3-pil) for the font: DejaVu Sans Bold
import sys, zlib, struct
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
def word_mask(word, size, shape):
    # an 8-bit coverage mask of the word, as large as fits inside the shape, centred
    from PIL import Image, ImageDraw, ImageFont
    room = size * (0.84 if shape == 'square' else 0.78)
    for pt in range(int(size * 0.6), 3, -1):
        font = ImageFont.truetype(FONT, pt)
        l, t, r, b = font.getbbox(word)
        w, h = r - l, b - t
        fits = w <= room and h <= room if shape == 'square' else (w / 2) ** 2 + (h / 2) ** 2 <= (room / 2) ** 2
        if fits: break
    mask = Image.new('L', (size, size), 0)
    ImageDraw.Draw(mask).text(((size - w) / 2 - l, (size - h) / 2 - t), word, font=font, fill=255)
    return mask.load()
def png(path, rgb, size=48, shape='circle', word='', cut=False):
    r, g, b = (int(rgb[i:i+2], 16) for i in (0, 2, 4))
    lum = lambda c: (c / 255 / 12.92) if c <= 10 else ((c / 255 + 0.055) / 1.055) ** 2.4
    yl = 0.2126 * lum(r) + 0.7152 * lum(g) + 0.0722 * lum(b)
    ink = 255 if (1.05 / (yl + 0.05)) >= ((yl + 0.05) / 0.05) else 0
    mask = word_mask(word, size, shape) if word else None
    rows = b''
    c = (size - 1) / 2
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = shape == 'square' or (x - c) ** 2 + (y - c) ** 2 <= (size / 2) ** 2
            k = mask[x, y] / 255 if mask and inside else 0
            if not inside: px = (0, 0, 0, 0)
            elif cut: px = (r, g, b, round(255 * (1 - k)))
            else: px = tuple(round(v + (ink - v) * k) for v in (r, g, b)) + (255,)
            row += bytes(px)
        rows += row
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
if __name__ == '__main__':
    a = sys.argv
    png(a[1], a[2], int(a[3]) if len(a) > 3 else 48, a[4] if len(a) > 4 else 'circle', a[5] if len(a) > 5 else '', len(a) > 6 and a[6] == 'cut')
